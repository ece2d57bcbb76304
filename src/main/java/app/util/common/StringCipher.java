/*
 * Two-way string cipher contract. decrypt declares the javax.crypto padding and block-size
 * exceptions, so callers must handle bad input.
 */
package app.util.common;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.jetbrains.annotations.NotNull;

public interface StringCipher {
    @NotNull
    String encrypt(@NotNull String strToEncrypt);

    @NotNull
    String decrypt(@NotNull String strToDecrypt) throws BadPaddingException, IllegalBlockSizeException;

}
