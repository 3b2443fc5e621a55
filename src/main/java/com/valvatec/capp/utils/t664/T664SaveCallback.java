package com.valvatec.capp.utils.t664;

/** Told when writing a T664 trailer to a photo has finished (called on the writing thread). */
public interface T664SaveCallback {
    void onSaveSuccess(String path);

    void onSaveFail(String path);
}
