/*
 * Holds a status code, a message and rows of fee totals for received, discount, mapped, fine and
 * due amounts, all as Int.
 */
package com.school.vghs.models

import java.util.ArrayList

class FeeTotalDataModel(val statusCode: String, val statusMsg: String, val data:ArrayList<Data>) {
    class Data(val total_received_amount:Int,val total_discount_amount:Int,
               val total_mapped_amount:Int,val total_fine_amount:Int,val total_due_amount:Int)
}
