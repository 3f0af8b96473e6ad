package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.ScopeType;

import java.util.HashMap;

/**
 * Two-level map of scope type to scope key to value map; all public methods synchronize on this
 * instance.
 */
public class DefaultScopeCore  {
    protected HashMap allScopesByKey = new HashMap();  // < _key, DefaultScopeToken >
    protected HashMap allScopeMapsByType = new HashMap(); // < ScopeType, HashMap < _key, Scopelet >  >


    public synchronized boolean set(ScopeToken token, Object key, Object value) {
        boolean isSet = false;
        // A token that is null, not a DefaultScopeToken, or whose scope was never added gives
        // false or null rather than an exception.
        HashMap _target = lookupValueMap(token);

        if (_target != null) {
            _target.put(key, value);
            isSet = true;
        }

        return isSet;
    }

    public synchronized Object get(ScopeToken token, Object key) {
        Object val = null;
        HashMap _target = lookupValueMap(token);

        if (_target != null) {
            val = _target.get(key);
        }

        return val;
    }

    public synchronized Object remove(ScopeToken token, Object key) {
        Object val = null;
        HashMap _target = lookupValueMap(token);

        if (_target != null) {
            val = _target.remove(key);
        }

        return val;
    }

    /**
     * Returns TRUE on success, FALSE on failure or if the Scope already exists.
     */
    public synchronized boolean addScope(DefaultScopeToken token) {
        HashMap _map = lookupCreateScopeMap(token.getScopeType());
        HashMap _scopeMap = new HashMap();
        // put-then-restore keeps the existing scope's values when the key is already in use.
        HashMap _test = (HashMap)_map.put(token.getKey(), _scopeMap);
        if (_test != null) {
            // that key already taken... take it back
            _map.put(token.getKey(), _test);
            _scopeMap = null;
            return false;
        }

        // The token index is keyed by token key alone, across all scope types.
        allScopesByKey.put(token.getKey(), token);
        return true;
    }

    /**
     * Returns TRUE on success, FALSE on failure or if the invoker ScopeToken isn't valid.
     */
    public synchronized boolean removeScope(DefaultScopeToken sToken) {
        // Returns false without touching anything when the type or key is unknown.
        HashMap scopeMap = lookupScopeMap(sToken.getScopeType());

        if (scopeMap == null) {
            return false;
        }

        HashMap valueMap = (HashMap)scopeMap.get(sToken.getKey());

        if (valueMap == null) {
            return false;
        }

        // clear all values in this scope
        valueMap.clear();

        // remove the scope part itself
        scopeMap.remove(sToken.getKey());

        // An empty type map is dropped so that lookupScopeMap reports the type as absent again.
        if (scopeMap.isEmpty()) {
            // remove the scope map from the overall Scope HashMap
            allScopeMapsByType.remove(sToken.getScopeType());
        }

        // remove the scope token from HashMap of all tokens
        allScopesByKey.remove(sToken.getKey());

        return true;
    }

    protected ScopeToken lookupScope(Object key) {
        return (ScopeToken)allScopesByKey.get(key);
    }

    // This returns the actual value HashMap stored in the specified scope...
    private HashMap lookupValueMap(ScopeToken forMe) {
        HashMap _scopeletMap = null;

        // Other ScopeToken types are rejected because only DefaultScopeToken carries the key.
        if ((forMe == null) || !(forMe instanceof DefaultScopeToken)) {
            return null;
        }

        // get the HashMap representing this ScopeType (ControlScope, AppScope, And so on)
        HashMap _map = lookupScopeMap(forMe.getScopeType());

        if (_map == null) {
            return null;
        }

        // return ScopeletMap specific to the request's scope key
        // (within the ScopeType's HashMap, a "Scope")
        _scopeletMap = (HashMap)_map.get(((DefaultScopeToken)forMe).getKey());

        return _scopeletMap;
    }

    private HashMap lookupScopeMap(ScopeType scopeType) {
        return (HashMap)allScopeMapsByType.get(scopeType);
    }

    // Same as above, but will create one if not already existing
    private HashMap lookupCreateScopeMap(ScopeType _scopeType) {
        HashMap _map = lookupScopeMap(_scopeType);
        if (_map == null) {
            // Looks like the ScopeType doesn't exist yet... we must have a new one.
            // Create our HashMap to hold the Scopelets for this "session"
            _map = new HashMap(10);
            allScopeMapsByType.put(_scopeType, _map);
        }

        return _map;
    }
}
