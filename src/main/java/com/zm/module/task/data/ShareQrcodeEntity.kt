package com.zm.module.task.data

import data.BaseEntity

/** The invite poster: its background and logo images, and the domain its QR code links to. */
class ShareQrcodeEntity(val bg_img: String = "", val logo_img: String = "", val domain: String = "") : BaseEntity()
