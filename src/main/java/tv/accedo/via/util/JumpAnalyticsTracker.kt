/*
 * Reports video playback to the Jump insights SDK, but only when it is given a non-empty app key.
 * The constructor starts the SDK and sets user info. Every public method checks jumpStarted
 * afterwards and does nothing if the SDK never started. startTrackingPlayer builds a
 * context-content record from an Item through prepareContextContent, which maps the item's
 * entitlements and type id to SDK enums. It then binds the Brightcove view to the player extension
 * and tracks a play-button event.
 */
package tv.accedo.via.util

import android.util.Log

import com.brightcove.player.view.BaseVideoView
import com.brightcove.player.view.BrightcoveVideoView

import jump.JumpKit
import jump.insights.models.api.JKEvent
import jump.insights.models.contextinformation.JKContextContent
import jump.insights.models.contextinformation.JKUserInfo
import jump.insights.models.contextinformation.JKUserType
import jump.insights.models.track.events.JKClickEventType
import jump.insights.models.track.events.JKContentType
import jump.insights.models.track.events.JKTransactionType

import tv.accedo.via.model.Item

class JumpAnalyticsTracker(private val appKey: String) : PlayerAnalyticsTracker {

  /**
   * Set only in init when the key is non-empty; it guards every SDK call, so an empty key leaves
   * the tracker inert.
   */
  private var jumpStarted : Boolean = false

  init{
    if(appKey.length != 0){
      JumpKit.setLiveConsole(false)
      JumpKit.setDebugMode(true)
      JumpKit.start(appKey)
      jumpStarted = true
      // Runs after jumpStarted is set, because setUserInfo returns early while the flag is false.
      setUserInfo()
    }
  }

  fun setUserInfo(){
    if (!jumpStarted)
      return

    // A logged-in user is registered by id; if that record can't be built, no user info is sent
    // rather than falling back to anonymous.
    if (UserUtils.isLoggedIn()) {
      val userInfo: JKUserInfo? = getJkUserInfo()
      if(userInfo != null)
        JumpKit.insights.setUserInfo(userInfo)
    } else {
      setAnonymousUserInfo()
    }
  }

  fun setAnonymousUserInfo(){
    if (!jumpStarted)
      return
    JumpKit.insights.setUserInfo(JKUserInfo.anonymousInstance())
  }

  private fun getJkUserInfo(): JKUserInfo? {
    if (!jumpStarted)
      return null

    if (UserUtils.isLoggedIn()) {
      try {
        // If getUserInfo() returns null, the !! throws here, the catch below logs it and the
        // method returns null.
        return JKUserInfo(JKUserType.REGISTERED, UserUtils.getUserInfo()!!.id, null, null, null, null)
      } catch (e : Exception) {
        Log.e("JUMP", "Unable to create  Jump user/ " + e.message)
      }
    }
    return null
  }

  override fun videoViewed(item: Item) {
  }

  override fun startTrackingPlayer(
    item: Item,
    brightcoveVideoView: BrightcoveVideoView
  ) {
    if (!jumpStarted)
      return
    val content = prepareContextContent(item, brightcoveVideoView)!!
    Log.d("JUMP", "Start tracking: "+content.id+" "+content.title)
    // Detaches any previous player before binding the new content and view, so switching videos
    // starts from a fresh binding.
    stopTrackingPlayer()
    jump.brightcoveplayerextension.JumpKit.insights.setContentInfo(content)
    jump.brightcoveplayerextension.JumpKit.insights.setVideoPlayer(brightcoveVideoView as BaseVideoView?)
    eventLogger(JKEvent.newInstance(JKClickEventType.PLAY_BUTTON, content))
  }

  override fun stopTrackingPlayer() {
    if (!jumpStarted)
      return

    jump.brightcoveplayerextension.JumpKit.insights.setVideoPlayer(null)
  }

  private fun prepareContextContent(
    item: Item,
    brightcoveVideoView: BrightcoveVideoView?
  ): JKContextContent? {
    if(brightcoveVideoView == null || !jumpStarted){
      return null

    }else {
      val itemId: String?
      val secondaryType: JKTransactionType
      // The assetId attribute wins over item.id whenever the key is present, even if its value is
      // null.
      if (item.attributes.containsKey("assetId"))
        itemId = item.attributes["assetId"] as String?
      else
        itemId = item.id

      try {
        val itemDescription = item.attributes["description"] as String?

        secondaryType = transactionType(item)

        val itemTypeId = item.typeId
        val itemType: JKContentType = contentType(itemTypeId)

        // Only id, title, description, transaction type and content type are filled; the other
        // positional fields stay null.
        val content = JKContextContent(
          itemId,
          item.title,
          null,
          null,
          null,
          itemDescription,
          null,
          null,
          null,
          null,
          secondaryType,
          itemType,
          null)

        return content
      } catch (e: Exception) {
        Log.e("JUMP", "Unable to prepare Context Content/ " + e.message)
      }
    }
    return null
  }

  private fun transactionType(item: Item): JKTransactionType {
    // Matching is exact and case-sensitive, so "premium" and a missing key both give OTHER.
    if(!item.attributes.containsKey("entitlements")){
      return JKTransactionType.OTHER
    }
    val transactionType = item.attributes["entitlements"] as String?
    return when (transactionType) {
      "Premium" ->
        JKTransactionType.SUBSCRIPTION

      "Authenticated" ->
        JKTransactionType.TRANSACTIONAL

      "Free" ->
        JKTransactionType.FREE

      else ->
        JKTransactionType.OTHER
    }
  }

  private fun contentType(itemTypeId: String): JKContentType {
    // The four listed type ids count as MOVIE; for example "go-item-clip" gives MOVIE and "series"
    // gives OTHER.
    when(itemTypeId){
      "go-item-video", "go-item-clip", "go-item-clip-playlist", "playlist" ->
        return JKContentType.MOVIE
      else -> {
        return JKContentType.OTHER
      }
    }
  }

  private fun eventLogger(event: JKEvent?) {
    if(event != null && jumpStarted)
      JumpKit.insights.track(event)
    else
      Log.e("JUMP", "Unable to log the event ")
  }

  override fun equals(other: Any?): Boolean {
    // Key comparison is case-sensitive, which matches hashCode on the same key.
    return other is JumpAnalyticsTracker && other.appKey.equals(appKey, false)
  }

  override fun hashCode(): Int = appKey.hashCode()
}
