// Plain stand-in for the AWS SDK (not served as a jar): the regions the game uses
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1
}
