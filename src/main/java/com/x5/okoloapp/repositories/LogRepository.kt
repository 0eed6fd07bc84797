/*
 * Reports an app crash and a retry as a Grafana count metric and a Kibana error log. Each send
 * method reads the device id from ConfigRepository, builds one request model and returns the API
 * call's Result, mapped to true. The Grafana methods also read LogConfigRepository for the
 * timestamp and counter. No state is kept between calls, so the four methods can be called in any
 * order.
 */
package com.x5.okoloapp.repositories

import com.x5.okoloapp.di.scopes.MainScope
import com.x5.okoloapp.network.api.GrafanaApi
import com.x5.okoloapp.network.api.KibanaApi
import com.x5.okoloapp.network.requestModels.GrafanaRequestModel
import com.x5.okoloapp.network.requestModels.KibanaDataRequestModel
import com.x5.okoloapp.network.requestModels.KibanaLogRequestModel
import com.x5.okoloapp.network.requestModels.KibanaRequestModel
import com.x5.okoloapp.network.result.Result
import javax.inject.Inject

/**
 * Kept in MainScope, so its dependencies come from that dagger scope rather than being created per
 * call.
 */
@MainScope
class LogRepository @Inject constructor(
    private val kibanaApi: KibanaApi,
    private val grafanaApi: GrafanaApi,
    private val configRepository: ConfigRepository,
    private val logConfigRepository: LogConfigRepository
) {

    /**
     * Sends the crash metric as a one-element list, with the device id passed separately to the
     * API.
     */
    suspend fun sendEventFailToGrafana(): Result<Boolean> {
        val deviceId = configRepository.getConfig().deviceId
        val logConfig = logConfigRepository.getLogConfig()
        // A missing log config does not stop the send: the timestamp falls back to 0.0 and the
        // count to 0.
        val log = GrafanaRequestModel(
            metric_id = "okolo-vue-native.android.prod.business.app_down",
            timestamp = logConfig?.timestamp ?: 0.0,
            type = "count",
            value = logConfig?.counter ?: 0
        )

        return grafanaApi
            .sendEventToGrafana(
                deviceId = deviceId,
                params = listOf(log)
            )
            .map { true }
    }

    /**
     * Same as the crash metric except for the metric_id suffix, so both can be counted apart in
     * Grafana.
     */
    suspend fun sendEventRetryToGrafana(): Result<Boolean> {
        val deviceId = configRepository.getConfig().deviceId
        val logConfig = logConfigRepository.getLogConfig()
        val log = GrafanaRequestModel(
            metric_id = "okolo-vue-native.android.prod.business.app_down_retry",
            timestamp = logConfig?.timestamp ?: 0.0,
            type = "count",
            value = logConfig?.counter ?: 0
        )

        return grafanaApi
            .sendEventToGrafana(
                deviceId = deviceId,
                params = listOf(log)
            )
            .map { true }
    }

    /**
     * Logs an "error" entry whose Russian message says the app crashed, tagged with the android OS
     * and device id.
     */
    suspend fun sendEventFailToKibana(): Result<Boolean> {
        val deviceId = configRepository.getConfig().deviceId
        val log = KibanaRequestModel(
            log = KibanaLogRequestModel(
                module_name = "okolo-vue-native",
                module = "native",
                name = "Ошибка",
                type = "error",
                data = KibanaDataRequestModel(
                    message = "Приложение упало",
                    native_os = "android",
                    deviceId = deviceId
                )
            )
        )
        return kibanaApi
            .sendEventToKibana(log)
            .map { true }
    }

    /**
     * Same entry shape as the crash log, but its message records a click on the refresh button.
     */
    suspend fun sendEventRetryToKibana(): Result<Boolean> {
        val deviceId = configRepository.getConfig().deviceId
        val log = KibanaRequestModel(
            log = KibanaLogRequestModel(
                module_name = "okolo-vue-native",
                module = "native",
                name = "Ошибка",
                type = "error",
                data = KibanaDataRequestModel(
                    message = "Клик на кнопку \"Обновить\"",
                    native_os = "android",
                    deviceId = deviceId
                )
            )
        )
        return kibanaApi
            .sendEventToKibana(log)
            .map { true }
    }
}
