/*
 * Shows in one TextView the ability and the file path list that NavigateUtil put in the Intent
 * extras, one per line; a missing extra prints as null through string concatenation.
 */
package com.pribevel.wechatrestore.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pribevel.wechatrestore.utils.NavigateUtil;

public class ConvertFileSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getSerializableExtra(NavigateUtil.EXTRA_ABILITY) + "\n"
                + getIntent().getStringArrayListExtra(NavigateUtil.EXTRA_FILE_PATHS));
        setContentView(text);
    }
}
