/*
 * Lets the user set the safe code by typing it twice and storing it under "safeNumber" in the
 * "safe" preferences. When a code already exists and the launching intent lacks isOK=true,
 * onCreate sends the user to SafeDoorActivity with flag "set" and closes. After a correct entry,
 * SafeDoorActivity reopens this screen with isOK=true, so the form appears.
 */
package com.melnovex.day08_pillowbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.melnovex.day08_pillowbook.R;

/**
 * 设置安全码
 */
public class SetSafeActivity extends Activity {
    private EditText et1;
    private EditText et2;
    private SharedPreferences sp;
    private View setsafeback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setsafe);
        /**
         1	　获得第一个安全码的编辑文本对象，将其赋值给et1
         2	　获得第二个安全码的编辑文本对象，将其赋值给et2
         3	　获得名为safe的SharedPreferences
         4	　获得isOK的布尔值
         5	　如果SharedPreferences中有安全码且isOK为false
         6	　　　创建跳转到安全门的意图对象
         7	　　　给意图对象设置flag值为set
         8	　　　启动安全门activity
         9	　　　销毁此activity
         */
        et1 = findViewById(R.id.et_write);
        et2 = findViewById(R.id.et_again);
        sp = getSharedPreferences("safe", Context.MODE_PRIVATE);
        // Comes from the intent extra rather than the "isOK" preference, so each visit needs a
        // fresh pass through the door.
        boolean isOK = getIntent().getBooleanExtra("isOK", false);
        String safe_num = sp.getString("safeNumber", "");
        // With no stored code, as on first setup, the form is shown directly.
        if (!TextUtils.isEmpty(safe_num) && !isOK) {
            Intent intent = new Intent(this, SafeDoorActivity.class);
            intent.putExtra("flag", "set");
            startActivity(intent);
            finish();
        }
    }

    /**
     * 返回：
     * 结束页面
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * 确定：
     * 点击保存安全码
     */
    public void onTrue(View view) {
        //获取两次输入的密码 ,去掉首尾空格。
        String str1 = et1.getText().toString().trim();
        // Both entries are trimmed, so " 12 " and "12" count as equal.
        String str2 = et2.getText().toString().trim();
        // Checks run in order: first entry empty, then second entry empty, then a mismatch. Only
        // the first failing check is reported.
        if (TextUtils.isEmpty(str1)) {
            Toast.makeText(getApplicationContext(), "安全码不能为空", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(str2)) {
            Toast.makeText(getApplicationContext(), "请您再次输入", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.equals(str1, str2)) {
            Toast.makeText(getApplicationContext(), "两次输入不相同，请检查", Toast.LENGTH_LONG).show();
        } else {
            // 如果相等，则进行存储
            SharedPreferences sp = this.getSharedPreferences("safe", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Saves the trimmed first entry, which at this point equals the second.
            editor.putString("safeNumber", et1.getText().toString().trim());
            editor.commit(); // 提交保存
            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_LONG).show();
            finish(); // 销毁此activity
        }
    }

    /**
     * 重置：
     * 清空两个文本编辑框中的文本内容
     */
    public void onReset(View view) {
        et1.setText("");
        et2.setText("");
        // Returns focus to the first field so entry restarts there.
        et1.requestFocus();
    }

}
