/*
 * Binds the entries built by ClassAnalysis.buildFieldsMap onto a PreparedStatement: each map key
 * is the 1-based parameter index, and each FieldMetaData's type chooses the setter. Values are
 * mostly turned into text and parsed again, so both a boxed number and its text form work. Null
 * values get a default for their type: 0 for numeric and boolean types, an empty string for a
 * char, and SQL NULL for dates, strings and any other type.
 */
package com.dalvarel.dao.dao4comm.util;

import com.dalvarel.dao.dao4comm.annotation.dialect.JavaDataTypes;
import com.dalvarel.dao.dao4comm.annotation.dialect.FieldMetaData;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreparedStatementBuilder {

    private static final Logger log = LoggerFactory.getLogger(PreparedStatementBuilder.class);

    /**
     * Null or empty metas, or a null statement, make this return without binding anything. A
     * SQLException on one parameter is logged and the loop goes on, so the other parameters are
     * still bound. Text that does not parse as a number is not caught, and its
     * NumberFormatException ends the binding.
     */
    public static void initPreparedStatement(Map<Integer, FieldMetaData> metas, PreparedStatement ps) {
        if (metas != null && metas.size() > 0 && ps != null) {
            Set<Integer> allKey = metas.keySet();
            for (Integer theIndex : allKey) {
                FieldMetaData data = metas.get(theIndex);
                log.info("theIndex:" + theIndex + ",data:" + data.getDataValue() + ",DataType" + data.getjDataType());
                // Booleans are stored as 1 or 0; only a value whose text is exactly "true" gives
                // 1, so "TRUE" or an empty string gives 0.
                if (JavaDataTypes.JBoolen.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            if ("true".equals(data.getDataValue().toString())) {
                                ps.setInt(theIndex.intValue(), 1);
                            } else {
                                ps.setInt(theIndex.intValue(), 0);
                            }
                        } else {
                            ps.setInt(theIndex.intValue(), 0);
                        }
                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                if (JavaDataTypes.JByte.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setByte(theIndex.intValue(), Byte.parseByte(data.getDataValue().toString()));
                        } else {
                            ps.setByte(theIndex.intValue(), (byte) 0);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                // A char is bound as a one-character string; null becomes an empty string rather
                // than SQL NULL.
                if (JavaDataTypes.JChar.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setString(theIndex.intValue(), data.getDataValue().toString());
                        } else {
                            ps.setString(theIndex.intValue(), "");
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                // A non-null value must be a java.util.Date; its millisecond time is bound as a
                // Timestamp, so the time of day is kept.
                if (JavaDataTypes.JDate.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setTimestamp(theIndex.intValue(), new Timestamp(((Date) data.getDataValue()).getTime()));
                        } else {
                            ps.setDate(theIndex.intValue(), null);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                // Numeric values are parsed from their text. A Double 2.5 binds as 2.5; for an int
                // column the text "7" binds as 7, while "7.0" throws.
                if (JavaDataTypes.JDouble.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setDouble(theIndex.intValue(), Double.valueOf(data.getDataValue().toString()));
                        } else {
                            ps.setDouble(theIndex.intValue(), 0D);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                if (JavaDataTypes.JFloat.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setFloat(theIndex.intValue(), Float.valueOf(data.getDataValue().toString()));
                        } else {
                            ps.setFloat(theIndex.intValue(), 0F);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                if (JavaDataTypes.JInt.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setInt(theIndex.intValue(), Integer.valueOf(data.getDataValue().toString()));
                        } else {
                            ps.setInt(theIndex.intValue(), 0);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                if (JavaDataTypes.JLong.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setLong(theIndex.intValue(), Long.valueOf(data.getDataValue().toString()));
                        } else {
                            ps.setLong(theIndex.intValue(), 0L);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                if (JavaDataTypes.JShort.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setShort(theIndex.intValue(), Short.valueOf(data.getDataValue().toString()));
                        } else {
                            ps.setShort(theIndex.intValue(), (short) 0);
                        }

                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                    continue;
                }
                if (JavaDataTypes.JString.equals(data.getjDataType())) {
                    try {
                        if (data.getDataValue() != null) {
                            ps.setString(theIndex.intValue(), data.getDataValue().toString());
                        } else {
                            ps.setString(theIndex, null);
                        }
                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                } else {
                    // any other type is bound as its string form
                    try {
                        // Null here binds as SQL NULL, unlike the numeric branches, which bind 0.
                        if (data.getDataValue() != null) {
                            ps.setString(theIndex.intValue(), data.getDataValue() + "");
                        } else {
                            ps.setString(theIndex.intValue(), null);
                        }
                    } catch (SQLException s) {
                        log.error(s.getMessage());
                    }
                }
            }
        } else {
            return;
        }
    }
}
