package com.brinorix.android.log;

/**
 * A module's logger: filters by the module's own level, then passes the entry to the group,
 * tagged with the module name (and the one-shot tag, if any, after it).
 */
public class ModuleLogger extends BaseLogger {
    private final GroupLogger parent;
    private final String module;

    public ModuleLogger(GroupLogger parent, String module) {
        this.parent = parent;
        this.module = module;
    }

    @Override
    public void logLevel(Loggable loggable) {
        String tag = loggable.getTag();
        loggable.setTag(tag == null || tag.isEmpty() ? module : module + "/" + tag);
        parent.log(loggable);
    }
}
