/*
 * Provides a keypad screen for entering the safe code and checking it against the one stored under
 * "safeNumber" in the "safe" preferences. Digit buttons append to the input field, and backspace
 * drops its last character; both keep the cursor at the end. On confirm, a match writes isOK=true,
 * opens the screen chosen by the "flag" extra and closes this one. A mismatch clears the input so
 * the user can try again.
 */
package com.melnovex.day08_pillowbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melnovex.day08_pillowbook.R;

/**
 * 安全门
 * 输入安全码，进行验证
 */
public class SafeDoorActivity extends Activity {

    /**
     * Holds the digits typed so far; it is read and rewritten by every button handler and read
     * again by onEnter.
     */
    private EditText et_safe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safedoor);
        //获取输入的安全码
        et_safe = findViewById(R.id.et_safeinput);
    }

    /**
     * 退格按钮
     */
    public void onBackspace(View view) {
        // Trims one character from the end, so "123" becomes "12". An empty field is left
        // untouched.
        String str = et_safe.getText().toString();
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 0) {
                int len = str.length();
                str = str.substring(0, len - 1);
                et_safe.setText(str);
                //移动光标到末尾
                et_safe.setSelection(et_safe.getText().toString().length());
            }
        }
    }

    /**
     * 数字按钮点击事件
     *
     * @param view 通过判断资源ID，给编辑框添加数字
     */
    public void onNumber(View view) {
        // An id outside the ten digit buttons leaves the text as it is, though the cursor is still
        // moved to the end below.
        switch (view.getId()) {
            case R.id.btn_1:
                et_safe.setText(et_safe.getText().toString() + "1");
                break;
            case R.id.btn_2:
                et_safe.setText(et_safe.getText().toString() + "2");
                break;
            case R.id.btn_3:
                et_safe.setText(et_safe.getText().toString() + "3");
                break;
            case R.id.btn_4:
                et_safe.setText(et_safe.getText().toString() + "4");
                break;
            case R.id.btn_5:
                et_safe.setText(et_safe.getText().toString() + "5");
                break;
            case R.id.btn_6:
                et_safe.setText(et_safe.getText().toString() + "6");
                break;
            case R.id.btn_7:
                et_safe.setText(et_safe.getText().toString() + "7");
                break;
            case R.id.btn_8:
                et_safe.setText(et_safe.getText().toString() + "8");
                break;
            case R.id.btn_9:
                et_safe.setText(et_safe.getText().toString() + "9");
                break;
            case R.id.btn_0:
                et_safe.setText(et_safe.getText().toString() + "0");
                break;
        }
        //移动光标到末尾
        et_safe.setSelection(et_safe.getText().toString().length());
    }

    /**
     * 返回：
     * 结束页面
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * 点击确认：
     * 将输入的安全码和存储的安全码进行比较
     */
    public void onEnter(View view) {
        /**
         1.获取存储的密码
         2.获取输入的密码
         3.判断密码是否一致
         4.如果一致，保存密码确认信息
         5.根据flag启动笔记列表界面或设置安全码界面
         */
        //1.获取存储的密码
        SharedPreferences sp = getSharedPreferences("safe", Context.MODE_PRIVATE);
        // Falls back to "" when no code has been saved. Because empty input is rejected first, an
        // unset code can never match.
        String safe_num_old = sp.getString("safeNumber", "");

        //2.获取输入的密码
        String safe_num_new = et_safe.getText().toString();
        // Empty input only shows a prompt; nothing is compared or stored.
        if (TextUtils.isEmpty(safe_num_new)) {
            Toast.makeText(getApplicationContext(), "请输入安全码", Toast.LENGTH_LONG).show();
        } else {
            //3.判断密码是否一致
            if (TextUtils.equals(safe_num_old, safe_num_new)) {
                //4.如果一致，保存密码确认信息
                sp.edit().putBoolean("isOK", true).commit();
                //5.根据flag启动对应界面
                String flag = getIntent().getStringExtra("flag");
                // "list" opens the note browser and "set" opens SetSafeActivity. Any other flag,
                // or none, still ends with finish() after a successful match.
                if ("list".equals(flag)) {
                    Toast.makeText(getApplicationContext(), "验证成功！", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, NoteBrowseActivity.class);
                    startActivity(intent);
                } else if ("set".equals(flag)) {
                    Toast.makeText(getApplicationContext(), "验证成功！", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(this, SetSafeActivity.class);
                    // SetSafeActivity reads this extra, not the stored preference, to decide
                    // whether to skip redirecting back here.
                    intent.putExtra("isOK", true);
                    startActivity(intent);
                }
                // Closes the door screen so that Back from the opened screen does not return to
                // it.
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "安全码验证失败，请重新输入", Toast.LENGTH_LONG).show();
                // A wrong code is wiped so the next attempt starts from an empty field.
                et_safe.setText("");
            }

        }
    }


}
