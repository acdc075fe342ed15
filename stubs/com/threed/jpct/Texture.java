// Stand-in for the jPCT-AE 3D engine (not served by any registry), written from its callers in
// unnamed.InductionView, Object3D and VisibilityCache: a texture's id and upload state per GL context.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class Texture {
    private final Map<Integer, Integer> ids = new HashMap<>();
    private final Map<Integer, Integer> uploadStates = new HashMap<>();

    /** @return the id in that context, 0 if not uploaded */
    public int getTextureId(int context) {
        Integer id = ids.get(context);
        return id == null ? 0 : id;
    }

    public void setTextureId(int context, int id) {
        ids.put(context, id);
    }

    public int getUploadState(int context) {
        Integer state = uploadStates.get(context);
        return state == null ? 0 : state;
    }

    public void setUploadState(int context, int state) {
        uploadStates.put(context, state);
    }

    public void markUnloaded(int context) {
        ids.remove(context);
    }
}
