package com.valvatec.capp.activity.home.bean

/**
 * The header of the camera's measurement-parameter replies (Gson DTO): the format version, the
 * model the parameters belong to and how many entries follow. No member is read yet.
 */
class Header(
    val version: String,
    val device_name: String,
    val count: Int
)
