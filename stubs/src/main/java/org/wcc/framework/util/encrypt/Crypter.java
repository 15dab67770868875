// Stand-in for the outside crypter type: called members only.
package org.wcc.framework.util.encrypt;

public interface Crypter {
    String encrypt(String value);

    String decrypt(String value);
}
