/*
 * RequestListener whose start, onFinish and onError callbacks all do nothing.
 */
package app.service.impl;

import app.net.http.RequestListener;

public class EmptyService implements RequestListener {


    @Override
    public void start() {
    }

    @Override
    public void onFinish() {
    }


    @Override
    public void onError() {

    }
}
