package receiver;

import Aj.e_2;

import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver;

@e_2
@jj.e_2(zj.a_2.class)
@yj.a_2(topLevelClass = HanaBootCompletedReceiver.class)
public interface BootReceiverInjector {
    /**
     * Sets the receiver's dependencies; BootReceiverBase calls this at most once per receiver
     * instance.
     */
    void inject(HanaBootCompletedReceiver receiver);
}
