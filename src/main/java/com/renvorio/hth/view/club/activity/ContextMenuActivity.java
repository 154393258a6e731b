/*
 * The layout's delete item answers with its own result code and closes; leaving any other way
 * gives the default RESULT_CANCELED.
 */
package com.renvorio.hth.view.club.activity;

import com.renvorio.hth.R;
import com.renvorio.hth.base.activity.BaseActivity;

/**
 * A message's long-press menu: "删除" answers result code 2.
 */
public class ContextMenuActivity extends BaseActivity {
    /**
     * A custom code rather than RESULT_OK, so the caller can check for delete directly.
     */
    public static final int RESULT_CODE_DELETE = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_context_menu;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick() {
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            setResult(RESULT_CODE_DELETE);
            finish();
        });
    }
}
