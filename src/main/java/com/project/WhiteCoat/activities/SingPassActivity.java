/*
 * Runs the LoginSingPassFragment flow for a URL given in an extra and returns the flow's result to
 * the caller. The fragment's callback writes the result as JSON under RESULT_MY_INFO, sets
 * RESULT_OK and finishes. The caller therefore receives a string to parse with the same GsonUtils
 * parser.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Fragment.login_singpass.LoginSingPassFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GsonUtils;

public class SingPassActivity extends BaseContainerActivity {
    private static final String EXTRA_URL = "extra_url";
    public static final String RESULT_MY_INFO = "result_my_info";

    public static Intent getCallingIntent(Context context, String url)
    {
        Intent intent = new Intent(context, SingPassActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setButtonLeftDrawableOnly(R.drawable.ic_back_arrow);

        String url = getIntent().getStringExtra(EXTRA_URL);

        setToolbarTitle(getString(R.string.text_sign_up));

        // The lambda is the only place a result is set; leaving any other way returns Android's
        // default canceled result with no data.
        pushFragment(LoginSingPassFragment.newInstance(url, false, (result) -> {
            Intent data = new Intent();
            data.putExtra(RESULT_MY_INFO, GsonUtils.getInstance().getParser().toJson(result));
            setResult(RESULT_OK, data);
            finish();
        }));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
