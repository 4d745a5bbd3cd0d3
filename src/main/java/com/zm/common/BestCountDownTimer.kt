package com.zm.common

import android.os.CountDownTimer

/**
 * A countdown that ticks every [countDownInterval] ms until [millisInFuture] ms have passed;
 * start() after cancel() counts down from the full length again.
 */
abstract class BestCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval)
