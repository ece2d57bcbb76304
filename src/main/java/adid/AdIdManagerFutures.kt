package adid

import Bm.Q_2
import Bm.i0_2
import Bm.i_2
import Na.v0_2
import R5.a_2
import R5.b_2
import android.content.Context
import n.b0_2
import n.u_2

abstract class AdIdManagerFutures {
    @b0_2("android.permission.ACCESS_ADSERVICES_AD_ID")
    abstract fun getAdIdAsync(): v0_2<a_2>

    class Api33Ext4JavaImpl(private val mAdIdManager: b_2) : AdIdManagerFutures() {
        @b0_2("android.permission.ACCESS_ADSERVICES_AD_ID")
        @u_2
        override fun getAdIdAsync(): v0_2<a_2> {
            // The manager's a() is not called here but inside the lambda handed to i_2.b.
            val future = i_2.b(Q_2.a(i0_2.a()), null, null, { mAdIdManager.a() }, 3, null)
            return c6.b_2.c(future, null, 1, null)
        }
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): AdIdManagerFutures? {
            // Null when no manager is obtained for this context; callers must check for null
            // before requesting the ID.
            val manager = b_2.a.a(context)
            return if (manager != null) Api33Ext4JavaImpl(manager) else null
        }
    }
}
