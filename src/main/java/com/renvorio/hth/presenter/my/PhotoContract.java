/*
 * Declares the callback told when an album photo has been deleted.
 */
package com.renvorio.hth.presenter.my;

public interface PhotoContract {
    interface View {
        void onDeleteSuccess();
    }
}
