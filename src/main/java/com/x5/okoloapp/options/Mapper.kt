package com.x5.okoloapp.options

interface Mapper<I, O> {
    fun map(input: I): O
    /**
     * This is the inverse mapping. One-way mappers inherit this default, which throws
     * UnsupportedOperationException.
     */
    fun reverse(input: O): I {
        throw UnsupportedOperationException()
    }
}
