package com.ys.peaswalk.data

/** A bottom tab from the server: its title and route path (with an optional query). */
class NavTabEntity(val name: String = "", val path: String = "")

class InitStepModel(val initStep: Int? = null)

/** state 1: show the review-mode home. */
class ReviewStateEntity(val state: Int = 0)

/** state "1": switched on. */
class HuaweiSwitchEntity(val state: String = "")

/** A home-screen shortcut the server offers: its id, its label and the link it opens. */
class ShortCutEntity(val id: Int = 0, val name: String = "", val push: String = "")
