// Stand-in for the com.special ad SDK (not the real SDK): only used as a type argument.
package com.special.synthesize.layer.blayer.assist;

public class BaseInfo {
}
