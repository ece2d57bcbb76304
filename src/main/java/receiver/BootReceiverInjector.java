/*
 * Hilt entry point installed in the singleton component; BootReceiverBase casts its generated
 * component to this type to inject the boot-completed receiver's fields.
 */
package receiver;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.cylevo.dotcom.receiver.HanaBootCompletedReceiver;

@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
@OriginatingElement(topLevelClass = HanaBootCompletedReceiver.class)
public interface BootReceiverInjector {
    void inject(HanaBootCompletedReceiver receiver);
}
