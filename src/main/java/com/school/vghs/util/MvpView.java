/*
 * View contract: show or hide progress, go to login, report an error message.
 */
package com.school.vghs.util;

public interface MvpView {
    void showProgress();

    void hideProgress();

    void login();

    void errorMsg(String msg);
}
