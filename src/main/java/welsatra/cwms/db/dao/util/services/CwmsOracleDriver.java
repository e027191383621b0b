package welsatra.cwms.db.dao.util.services;

import java.sql.Driver;

import welsatra.cwms.db.dao.ifc.CwmsDbSchemaCompatible;

/**
 * This is a Marker interface to denote JDBC Driver instances that are supported by CWMS
 */
public interface CwmsOracleDriver extends CwmsDbSchemaCompatible, Driver
{
}
