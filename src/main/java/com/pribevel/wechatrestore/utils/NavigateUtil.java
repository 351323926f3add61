/*
 * Starts the app's screens from an Activity; the EXTRA_ keys are the names under which
 * ConvertFileSelectActivity reads the ability and file paths back.
 */
package com.pribevel.wechatrestore.utils;

import android.app.Activity;
import android.content.Intent;

import com.pribevel.wechatrestore.constants.AbilityEnum;
import com.pribevel.wechatrestore.ui.ConvertFileSelectActivity;
import com.pribevel.wechatrestore.ui.MainActivity;

import java.util.ArrayList;

public class NavigateUtil {

    public static final String EXTRA_ABILITY = "ability";
    public static final String EXTRA_FILE_PATHS = "filePaths";

    public static void goMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    public static void goConvertFileSelectActivity(Activity activity, AbilityEnum ability,
                                                   ArrayList<String> filePaths, Object extra) {
        // The enum travels as a Serializable extra, so readers get it back with
        // getSerializableExtra and a cast.
        activity.startActivity(new Intent(activity, ConvertFileSelectActivity.class)
                .putExtra(EXTRA_ABILITY, ability).putStringArrayListExtra(EXTRA_FILE_PATHS, filePaths));
    }
}
