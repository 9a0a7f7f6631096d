/*
 * Default MVP presenter hooks; onDispose calls the shared RxDisposeManager.instance's onDispose.
 */
package com.project.WhiteCoat.base;

import com.project.WhiteCoat.module.rx.RxDisposeManager;

/**
 * Basic MVP presenter
 */
public interface BasePresenter {

    default void onInit() {

    }

    /**
     * clean
     */
    default void onDispose() {
        RxDisposeManager.instance.onDispose();
    }

}
