/*
 * Answers each calendar trigger emission with the weather repository's calendar LiveData; the Void
 * trigger carries no data, so only the emission matters.
 */
package com.zm.module.walk.viewmodeule

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData

import data.CalendarEntity

import repository.WeatherRepository

internal class CalendarSource : Function<Void?, LiveData<CalendarEntity>> {
    override fun apply(trigger: Void?): LiveData<CalendarEntity> {
        return WeatherRepository.getYellowCalendar()
    }

    companion object {
        val instance = CalendarSource()
    }
}
