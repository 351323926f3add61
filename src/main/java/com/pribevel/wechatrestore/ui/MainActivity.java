/*
 * Shows only the app_name string resource in a TextView set as the whole content view; it reads no
 * Intent extras.
 */
package com.pribevel.wechatrestore.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.pribevel.wechatrestore.R;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(R.string.app_name);
        setContentView(name);
    }
}
