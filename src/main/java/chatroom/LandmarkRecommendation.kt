package chatroom

/**
 * The payload of GET /personal/feed/profile (TravelApiService.getFeedProfile): a member's feed
 * profile. No field of it is read yet.
 */
class LandmarkRecommendation
