package com.x5.okoloapp.network.result

import com.squareup.moshi.Moshi
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Создает CallAdapter для нашего типа Result в Retrofit.
 */

@Singleton
class ResultAdapterFactory @Inject constructor(
    private val moshi: Moshi
) : CallAdapter.Factory() {

    /**
     * Returns null for any return type other than Call<Result<...>>, so Retrofit moves on to the
     * next CallAdapter.Factory.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>,
                     retrofit: Retrofit): CallAdapter<*, *>? {

        // получаем тип Result<ResultData> из Retrofit2.Call<Result<ResultData>>

        val innerType: Type? = getInnerType(returnType)
        var callResultAdapter: CallAdapter<Any, Any>? = null

        // Matching on the raw type accepts both a parameterized Result<T> and a bare Result.
        if (innerType?.let { getRawType(it) } == Result::class.java) {

            callResultAdapter = when (innerType) {

                is ParameterizedType -> {
                    // For Call<Result<User>> this gives User. For a wildcard such as Result<out
                    // User>, it gives the upper bound User.
                    val resultEntity = getParameterUpperBound(0, innerType /* Result<T> */)
                    ResultCallAdapter<Any>(resultEntity, moshi)
                }
                /*
                 * Result входной тип не указан, и в этом случае предполагаем,
                 * что пользователь имел в виду Void.
                 */
                else -> {
                    ResultCallAdapter<Any>(Void::class.java, moshi)
                }
            } as CallAdapter<Any, Any>
        }

        return callResultAdapter
    }


    /**
     * Получает тип параметра.
     * ```
     *      getInnerType(typeof(Call<Result<ResultData>>)) == typeof(Result<ResultData>)
     * ```
     */
    private fun getInnerType(returnType: Type): Type? {
        // Only a parameterized Call<X> yields X. A raw Call or any other type yields null.
        val type = getRawType(returnType)
        return if (type == Call::class.java && returnType is ParameterizedType) {
            getParameterUpperBound(0, returnType)
        } else null
    }

}
