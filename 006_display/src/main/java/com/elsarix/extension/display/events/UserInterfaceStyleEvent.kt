package com.elsarix.extension.display.events

import org.json.JSONObject

class UserInterfaceStyleEvent {

    companion object {
        const val CHANGED = "userinterfacestyle_changed"


        /**
         * Formats the given style for use with our event dispatch handler framework
         *
         * @param style the user interface style
         * @return the event data as a JSON string
         */
        @JvmStatic
        fun formatForEvent(style: String): String {
            // Yields {"style":"<style>"}, with quotes and backslashes in style escaped by
            // JSONObject so the string stays valid JSON.
            return JSONObject().apply {
                put("style", style)
            }.toString()
        }

    }


}
