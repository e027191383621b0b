package welsatra.cwms.db.dao.ifc;

/**
 * Service type looked up by CwmsDbServiceLookup.lookupOracleTypeMap().
 */
public interface IOracleTypeMap
{
}
