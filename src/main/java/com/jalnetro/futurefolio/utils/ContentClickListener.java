/*
 * Implements View.OnClickListener around a ContentConfig passed to the constructor and kept in the
 * package-visible controller field.
 */
package com.jalnetro.futurefolio.utils;

import android.view.View;

public class ContentClickListener implements View.OnClickListener {
    com.jalnetro.futurefolio.contentView.ContentConfig controller;
    public ContentClickListener(com.jalnetro.futurefolio.contentView.ContentConfig c){
        this.controller = c;
    }

    @Override
    public void onClick(View v){

    }

}
