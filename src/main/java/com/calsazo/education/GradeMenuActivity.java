package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.PrefHelper;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

/**
 * Lets the user pick a grade from eight buttons and stores it on the server's user info. The text
 * of the tapped button is sent as "edu_grade" through LoginTask.updateUserInfo. Only after the
 * server accepts it is the text saved locally under "pref_grade_value" and HomeActivity opened in
 * place of this screen. On failure a toast asks the user to retry, and the screen stays open.
 */
public class GradeMenuActivity extends Activity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle bundle) {
        setContentView(R.layout.grade_menu);
        // All eight buttons share this activity as their listener, so onClick tells them apart by
        // view id.
        findViewById(R.id.grade_btn21).setOnClickListener(this);
        findViewById(R.id.grade_btn22).setOnClickListener(this);
        findViewById(R.id.grade_btn23).setOnClickListener(this);
        findViewById(R.id.grade_btn31).setOnClickListener(this);
        findViewById(R.id.grade_btn321).setOnClickListener(this);
        findViewById(R.id.grade_btn322).setOnClickListener(this);
        findViewById(R.id.grade_btn331).setOnClickListener(this);
        findViewById(R.id.grade_btn332).setOnClickListener(this);
        super.onCreate(bundle);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clicks from any view other than the eight buttons fall to default and do nothing.
            default:
                break;

            case R.id.grade_btn21:
            case R.id.grade_btn22:
            case R.id.grade_btn23:
            case R.id.grade_btn31:
            case R.id.grade_btn321:
            case R.id.grade_btn322:
            case R.id.grade_btn331:
            case R.id.grade_btn332:
                CharSequence text = ((Button) view).getText();
                LoginTask loginTask = new LoginTask(this);
                // The cast assumes the button text is a plain String. The value is final so the
                // callback below can store it once the server answers.
                final String value = (String) text;
                loginTask.setCallback(new ResultCallback() {

                    @Override
                    public void onSuccess(Object object) {
                        PrefHelper.putString(GradeMenuActivity.this, "pref_grade_value", value);
                        Intent intent = new Intent(GradeMenuActivity.this, HomeActivity.class);
                        GradeMenuActivity.this.startActivity(intent);
                        // Finishing keeps this menu out of the back stack once a grade has been
                        // saved.
                        GradeMenuActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Object result) {
                        ToastUtil.show(GradeMenuActivity.this, "网络不给力，请稍候重试");
                    }
                });
                RequestParams params = new RequestParams();
                params.put("edu_grade", text.toString());
                loginTask.updateUserInfo(params);
                break;

        }

    }
}
