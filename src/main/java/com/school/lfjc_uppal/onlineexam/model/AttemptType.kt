/*
 * Two attempt states, NOT_ATTEMPTED and ANSWERED; there is no third.
 */
package com.school.lfjc_uppal.onlineexam.model

enum class AttemptType {
    NOT_ATTEMPTED,
    ANSWERED
}
