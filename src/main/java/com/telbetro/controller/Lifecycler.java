/*
 * Lists the six Android lifecycle callbacks, onCreate through onDestroy, that an implementor
 * receives.
 */
package com.telbetro.controller;

import android.os.Bundle;

public interface Lifecycler {
    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
}
