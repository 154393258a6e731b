/*
 * Screen steps for account cancellation: countdown, next page, re-enabled button.
 */
package com.renvorio.hth.presenter.my;

public interface CancelAccountContract {
    interface View {
        void setTextViewCountDown();

        void goToNextPage();

        void setButtonEnable();
    }
}
