/*
 * Carries a response holding a list of message templates, where every field of each template is a
 * plain string.
 */
package com.lornezo.school.models

import java.util.ArrayList

class MsgTemplatesApiRes (
    val templates: ArrayList<Data>
)
{
    /**
     * Dates and editor names are kept as strings, unparsed.
     */
    class Data(
        val id: String,
        val subject: String,
        val body: String,
        val status: String,
        val date_added: String,
        val created_by: String,
        val last_modified_by: String,
        val last_modified: String
    )
}
