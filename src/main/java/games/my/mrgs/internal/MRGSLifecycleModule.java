/*
 * Base for library modules: each one gives its name, version, build and combined version string,
 * and is set up through init with the service, its params and both parameter maps.
 */
package games.my.mrgs.internal;

import java.util.Map;

import org.json.JSONObject;

import games.my.mrgs.MRGSModuleParams;
import games.my.mrgs.MRGService;
import games.my.mrgs.MRGServiceParams;

public abstract class MRGSLifecycleModule {

    public abstract String getName();

    public abstract String getVersion();

    public abstract String getBuild();

    public abstract String getVersionString();

    /**
     * Its boolean result is what MRGService.start returns.
     */
    public abstract boolean init(MRGService service,
                                 MRGServiceParams params,
                                 Map<Class<? extends MRGSModuleParams>, MRGSModuleParams> sdkParams,
                                 Map<String, JSONObject> xmlParams);
}
