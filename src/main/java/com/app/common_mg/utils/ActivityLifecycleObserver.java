/*
 * Logs every callback it receives through ILifecycleObserver, writing one KyLog info line per
 * lifecycle step and doing nothing else; the generic onLifecycleChanged callback logs the event's
 * enum name, so each change can be seen in the log next to the specific callback for that step.
 */
package com.app.common_mg.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.app.commom_ky.utils.KyLog;
import com.app.common_mg.inters.ILifecycleObserver;

/**
 * 1、LifecycleOwner 指的是具有生命周期的类，FragmentActivity 和 Fragment 已经扩展此接口。
 * 2、Lifecycle 是一个抽象类，用以存储组件（如 Activity/Fragment）的生命周期状态的相关信息，
 * 并且允许其他对象观察此状态。Lifecycle 使用两个主要的枚举来跟踪其关联组件的生命周期状态。
 */

public class ActivityLifecycleObserver implements ILifecycleObserver {

    @Override
    public void onCreate(LifecycleOwner owner) {
        KyLog.i("=========onCreate");
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        KyLog.i("=========onStart");
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        KyLog.i("=========onResume");
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        KyLog.i("=========onPause");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        KyLog.i("=========onStop");
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        KyLog.i("=========onDestroy");
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // The enum name is appended with no separator, so ON_RESUME is logged as
        // "=========eventON_RESUME".
        KyLog.i("=========event" + event.name());
    }
}
