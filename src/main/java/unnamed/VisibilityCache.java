/*
 * Pools RenderList entries per scene key, so each request within a frame gets a list not already
 * taken in that frame. A scene's first request stores the supplied default list and registers this
 * cache with the scene. Later requests reuse an entry from an earlier frame or create a new one of
 * the default's size.
 */
package unnamed;

import com.threed.jpct.*;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class VisibilityCache implements Serializable
{
    //variables
    public HashMap<Long, ArrayList<RenderList>> entriesByKey = new HashMap<Long, ArrayList<RenderList>>();
    public boolean finalized = false;

    public VisibilityCache() { }

    @Override
    public void finalize()
    {
        finalized = true;
    }

    //methods

    public RenderList obtainEntry(WorldScene scene, RenderList def)
    {
        // A missing key starts the scene's frame, registers this cache once and seeds the pool
        // with def.
        ArrayList<RenderList> list = entriesByKey.get(scene.key);
        if(list == null)
        {
            scene.beginFrame();
            if(!scene.caches.contains(this))
            {
                scene.caches.add(this);
            }

            list = new ArrayList<RenderList>(3);
            list.add(def);
            entriesByKey.put(scene.key, list);

            def.lastFrame = scene.frame;

            return def;
        }
        else
        {
            RenderList useable = null;
            for(int i=0;i<list.size();i++)
            {
                // Stamping lastFrame claims an entry for the current frame, so a second request in
                // the same frame skips it.
                if(list.get(i).lastFrame!=scene.frame)
                {
                    useable = list.get(i);
                    break;
                }
            }

            if(useable == null)
            {
                // All entries are taken this frame, so the pool grows by one list sized like def,
                // logged at level 2.
                useable = new RenderList(def.size);
                list.add(useable);
                Logger.log("Additional visibility list ("+list.size()+") created with size: "+def.size,2);
            }
            useable.lastFrame = scene.frame;
            return useable;
        }
    }
}
