/*
 * The note list screen reads the "safe" preferences on creation and, when a code is stored but not
 * yet confirmed, starts the security door with flag "list" and closes itself. Its button opens
 * code setup, and leaving the list for good resets the confirmation.
 */
package com.melnovex.day08_pillowbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.melnovex.day08_pillowbook.R;

/**
 * 笔记列表
 * 启动界面，已设置安全码时先经过安全门
 */
public class NoteBrowseActivity extends Activity {
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebrowse);
        sp = getSharedPreferences("safe", Context.MODE_PRIVATE);
        //有安全码且未验证：启动安全门，flag为list，销毁此activity
        String safe_num = sp.getString("safeNumber", "");
        // A missing or empty code skips the door entirely. isOK is only true after the door
        // accepts the code.
        if (!TextUtils.isEmpty(safe_num) && !sp.getBoolean("isOK", false)) {
            Intent intent = new Intent(this, SafeDoorActivity.class);
            intent.putExtra("flag", "list");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 设置安全码：
     * 启动设置安全码界面
     */
    public void onSetSafe(View view) {
        startActivity(new Intent(this, SetSafeActivity.class));
    }

    /**
     * 离开笔记列表（不是旋转屏幕）：
     * 清除密码确认信息，下次启动重新输入安全码
     */
    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            // commit writes synchronously, so a relaunch's onCreate already sees false and shows
            // the door again.
            sp.edit().putBoolean("isOK", false).commit();
        }
        super.onDestroy();
    }
}
