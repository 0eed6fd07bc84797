/*
 * Pairs a url string with an X5IdAuthAnswerType value.
 */
package com.x5.okoloapp.models

import com.x5.okoloapp.constants.X5IdAuthAnswerType

data class X5IdAuthModel(
    val url: String,
    val type: X5IdAuthAnswerType,
)
