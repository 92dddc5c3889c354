// Stand-in for the NGA ad network's controller type of a loaded ad.
package cn.sirius.nga.properties;

public interface NGAdController {
}
