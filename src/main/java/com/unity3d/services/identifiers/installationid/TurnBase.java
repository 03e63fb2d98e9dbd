/*
 * Contract for a store that returns and saves one string id.
 */
package com.unity3d.services.identifiers.installationid;

public interface TurnBase {
    String getId();

    void saveId(String id);
}
