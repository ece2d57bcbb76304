package app.exhibit

import com.google.gson.annotations.SerializedName

/**
 * 메뉴 정보 응답객체
 * @property exhibitMenuId 전시메뉴 아이디
 * @property exhibitParentMenuId 전시상위메뉴 아이디
 * @property highRankMenuId 상위메뉴 아이디
 * @property menuObjectId 오브젝트 아이디
 * @property menuId 메뉴메뉴 아이디
 * @property menuDegree 메뉴차수
 * @property screenName 스크린명
 * @property menuName 메뉴명
 * @property menuAttributeCode 메뉴속성코드
 * @property siteExposureChannelDivisionCode 사이트노출채널구분코드
 * @property screenLinkMethodDivisionCode 화면연결 방법 코드
 * @property htmlTypeCode HTML 구분코드
 * @property memoTitleName 메모타이틀명
 * @property urlAddress URL 주소
 * @property imageUrlAddress 이미지 URL 주소
 * @property remark 비고
 * @property affiliatedConcernUseYn 계열사관심여부
 * @property recommendationPlanningExhibitUseYn 추천기획전시여부
 * @property groupTabUseYn 그룹탭 사용 여부
 * @property menuExposureSequence 메뉴노출순서
 * @property menuExposureSequence2 메뉴노출순서2
 * @property menuExposureSequence3 메뉴노출순서3
 * @property menuExposureSequence4 메뉴노출순서4
 * @property parent 부모
 * @property children 자식
 * @property gnbExposureYn 종합역활노출여부
 * @property iconUrl 아이콘 url
 */
data class ExhibitMenu(
  @SerializedName("affiliatedConcernUseYn")
  val affiliatedConcernUseYn: String,
  @SerializedName(value = "children")
  val children: ArrayList<ExhibitMenu>,
  @SerializedName("exhibitMenuId")
  val exhibitMenuId: Int,
  @SerializedName("exhibitParentMenuId")
  val exhibitParentMenuId: Int,
  @SerializedName("gnbExposureYn")
  val gnbExposureYn: String,
  @SerializedName("groupTabUseYn")
  val groupTabUseYn: String,
  @SerializedName("highRankMenuId")
  val highRankMenuId: String,
  @SerializedName("htmlTypeCode")
  val htmlTypeCode: String,
  @SerializedName("iconUrl")
  val iconUrl: String,
  @SerializedName("imageUrlAddress")
  val imageUrlAddress: String,
  @SerializedName("memoTitleName")
  val memoTitleName: String?,
  @SerializedName("menuAttributeCode")
  val menuAttributeCode: String,
  @SerializedName("menuDegree")
  val menuDegree: Int,
  @SerializedName(value = "menuExposureSequence")
  val menuExposureSequence: Int,
  @SerializedName(value = "menuExposureSequence2")
  val menuExposureSequence2: Int,
  @SerializedName(value = "menuExposureSequence3")
  val menuExposureSequence3: Int,
  @SerializedName(value = "menuExposureSequence4")
  val menuExposureSequence4: Int,
  @SerializedName("menuId")
  val menuId: String,
  @SerializedName("menuName")
  val menuName: String,
  @SerializedName("menuObjectId")
  val menuObjectId: String,
  @SerializedName(value = "parent")
  val parent: ExhibitMenu?,
  @SerializedName("recommendationPlanningExhibitUseYn")
  val recommendationPlanningExhibitUseYn: String,
  @SerializedName("remark")
  val remark: String?,
  @SerializedName("screenLinkMethodDivisionCode")
  val screenLinkMethodDivisionCode: String,
  @SerializedName("screenName")
  val screenName: String,
  @SerializedName("siteExposureChannelDivisionCode")
  val siteExposureChannelDivisionCode: String,
  @SerializedName("urlAddress")
  val urlAddress: String?,
)
