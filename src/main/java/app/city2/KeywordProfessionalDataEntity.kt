/*
 * Holds an optional keyword section and an optional professional section. Each section has a
 * title, a subtitle and a list of groups, and each group holds chat rooms that may carry a bullet.
 * All fields except keepState are private and read through getter methods. A bullet's raw string
 * codes are turned into enums on demand through findByValue, which yields null for null or unknown
 * codes.
 */
package app.city2

import androidx.annotation.DrawableRes
import com.cylevo.dotcom.R

/**
 * Either section may be null, so callers must check each one before reading its groups.
 */
data class KeywordProfessionalDataEntity(val keyword: Keyword?, val professional: Professional?){

    /**
     * Because keepState is a constructor var, flipping it changes the data class equals and
     * hashCode results, even when nothing else differs.
     */
    data class Keyword(
        private val groups : List<Group>,
        private val subTitle : String,
        private val title : String,
        private val tooltip : Tooltip?,
        var keepState : Boolean = false
    ){
        fun getGroupList() = groups
        fun getSubTitleText() = subTitle
        fun getTitleText() = title
        fun getTooltipValue() = tooltip

        /**
         * Both tooltip strings are nullable, and the whole tooltip may be absent from the keyword.
         */
        data class Tooltip(
            private val tooltipSubTitle : String?,
            private val tooltipTitle : String?
        ){
            fun getTooltipSubTitleValue() = tooltipSubTitle
            fun getTooltipTitleValue() = tooltipTitle
        }
    }

    data class Professional(
        private val groups : List<Group>,
        private val subTitle : String,
        private val title : String,
        var keepState : Boolean = false
    ){
        fun getGroupList() = groups
        fun getSubTitleText() = subTitle
        fun getTitleText() = title
    }

    data class Group(
        private val chatRooms : List<Chatroom>,
        private val title : String
    ){
        fun getChatRoomList() = chatRooms
        fun getTitleValue() = title

        data class Chatroom(
            private val bullet : Bullet?,
            private val roomId : Int,
            private val roomImageMediumUrl : String,
            private val roomName : String,
            private val roomOwner : String,
            private val roomOwnerImageUrl : String,
            private val roomRecentTime : String,
            private val roomUsersCount : Int
        ){
            fun getBulletValue() = bullet
            fun getRoomIdValue() = roomId
            fun getRoomImageMediumUrlValue() = roomImageMediumUrl
            fun getRoomNameValue() = roomName
            fun getRoomOwnerValue() = roomOwner
            fun getRoomOwnerImageUrlValue() = roomOwnerImageUrl
            fun getRoomRecentTimeValue() = roomRecentTime
            fun getRoomUsersCountValue() = roomUsersCount
        }
    }

    data class Bullet(
        private val bulletName : String,
        private val bulletImage : String,
        private val bulletType : String?,
        private val formulaSetting : String?,
    ){
        fun getBulletImageValue() = bulletImage
        fun getBulletNameValue() = bulletName
        fun getBulletTypeValue() = bulletType
        fun getFormulaSettingValue() = formulaSetting
        /**
         * The match is an exact, case-sensitive equality check, so "popularity" maps to POPULARITY
         * while "Popularity" or null maps to null.
         */
        fun getFormulaSettingEnum() = FormulaSetting.findByValue(formulaSetting)
        /**
         * A null bulletType returns null, since every entry's value is a non-null string.
         */
        fun getBulletTypeEnum() = Type2.findByValue(bulletType)

        enum class Type2(val value : String) {
            TYPE_A("a"), TYPE_B("b");

            companion object {
                // First entry whose value matches, or null
                fun findByValue(type : String?): Type2? {
                    entries.forEach { if (it.value == type) return it }
                    return null
                }
            }
        }

        /**
         * Each setting carries its own drawable resource id, so a caller can go from the raw
         * string to an icon through getFormulaSettingEnum.
         */
        enum class FormulaSetting(val value : String, @DrawableRes val iconRes : Int) {
            RECOMMENDED("recommended", R.drawable.z3), POPULARITY("popularity", R.drawable.y3);

            companion object {
                // First entry whose value matches, or null
                fun findByValue(type : String?): FormulaSetting? {
                    entries.forEach { if (it.value == type) return it }
                    return null
                }
            }
        }
    }
}
