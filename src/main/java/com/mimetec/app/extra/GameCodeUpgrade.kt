/*
 * Submits a download of the "cha" js extra once two events have both happened: an upgrade config
 * has arrived and the game has been entered. Whichever of the two comes second triggers execute. A
 * lazily created singleton keeps the config and status between calls. onDestroy clears both, so
 * the pair must happen again before another download.
 */
package com.mimetec.app.extra

import android.text.TextUtils

import com.mimetec.app.model.GameExtraData

import dr.DownloadTask
import dr.ExtraDownloadManager
import dr.ExtraVersionManager

import org.json.JSONObject

class GameCodeUpgrade private constructor() {

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { GameCodeUpgrade() }
        private const val StatusInit = 0
        private const val StatusAlreadyEnterGame = 1
    }

    private var upgradeConfig: JSONObject? = null
    private var status = StatusInit

    fun onDestroy() {
        upgradeConfig = null
        status = StatusInit
    }

    fun onGetUpgradeConfig(jsonObject: JSONObject?) {
        this.upgradeConfig = jsonObject
        // The config may arrive after the game is entered, so it triggers the download itself. A
        // null config only clears the stored one.
        if (status == StatusAlreadyEnterGame && upgradeConfig != null) {
            this.execute()
        }
    }

    fun onEnterGame() {
        status = StatusAlreadyEnterGame
        if(status == StatusAlreadyEnterGame && upgradeConfig != null) {
            this.execute()
        }
    }

    private fun execute() {
        val jsonObject = upgradeConfig ?: return
        val version = jsonObject.optInt("version", 0)
        val url = jsonObject.optString("url")
        val md5 = jsonObject.optString("md5")
        // Missing fields give version 0 and empty strings, which fail this check. For example,
        // version 105 with "cha" installed at 104 downloads, while 103, or any version not above
        // the installed one, does not.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5) && version > 103 && version > ExtraVersionManager.getInstance().getVersion("cha")) {
            val extraData = GameExtraData().apply {
                setName("cha")
                setType("js")
                setVersion(version)
                setMd5(md5)
                setUrl(url)
            }
            val task = DownloadTask.make(0, extraData, null)
            ExtraDownloadManager.getInstance().submit(task)
        }
    }

}
