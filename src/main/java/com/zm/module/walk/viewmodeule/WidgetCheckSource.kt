/*
 * Answers each widget-check trigger emission with the weather repository's widget-check LiveData;
 * the trigger's number is ignored, only the emission counts.
 */
package com.zm.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import data.WidgetCheckEntity

import repository.WeatherRepository

internal class WidgetCheckSource : Function<Int?, LiveData<WidgetCheckEntity>> {
    override fun apply(trigger: Int?): LiveData<WidgetCheckEntity> {
        return WeatherRepository.getWidgetCheck()
    }

    companion object {
        val instance = WidgetCheckSource()
    }
}
