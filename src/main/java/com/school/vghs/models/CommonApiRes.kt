/*
 * Holds only a status code and status message, with no payload.
 */
package com.school.vghs.models

class CommonApiRes(val statusCode:String,val statusMsg:String)
