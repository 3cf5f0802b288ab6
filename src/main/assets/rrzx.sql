-- The city and school database (rrzx.db) that db/CityTableDao and db/SchoolTableDao read.
-- Build: sqlite3 src/main/assets/rrzx.db < src/main/assets/rrzx.sql
-- area: LEVEL 1 province (PARENT '0'), 2 city (PARENT = province CODE), 3 district (PARENT = city CODE).
-- school: PROVINCE_ID = the province's area.ID; AREA_CODE = a district CODE; SCHOOL_TYPE 1 本科, 2 专科;
-- IS_KEY_UNIVERSITY '1' key, '0' not, NULL unknown.
CREATE TABLE area (ID TEXT NOT NULL, CODE TEXT NOT NULL, NAME TEXT NOT NULL, PARENT TEXT NOT NULL,
    LEVEL TEXT NOT NULL, PINYIN TEXT NOT NULL);
CREATE TABLE school (ID TEXT NOT NULL, NAME TEXT NOT NULL, PROVINCE_ID TEXT NOT NULL,
    SCHOOL_TYPE TEXT NOT NULL, IS_KEY_UNIVERSITY TEXT, LIMIT_MONEY TEXT NOT NULL,
    NAME_PHONETIC TEXT NOT NULL, LEVEL TEXT NOT NULL, AREA_CODE TEXT NOT NULL);

INSERT INTO area VALUES
('11', '110000', '北京市', '0', '1', 'BEIJING'),
('1101', '110100', '北京市', '110000', '2', 'BEIJING'),
('110101', '110101', '东城区', '110100', '3', 'DONGCHENG'),
('110105', '110105', '朝阳区', '110100', '3', 'CHAOYANG'),
('110108', '110108', '海淀区', '110100', '3', 'HAIDIAN'),

('31', '310000', '上海市', '0', '1', 'SHANGHAI'),
('3101', '310100', '上海市', '310000', '2', 'SHANGHAI'),
('310101', '310101', '黄浦区', '310100', '3', 'HUANGPU'),
('310104', '310104', '徐汇区', '310100', '3', 'XUHUI'),
('310110', '310110', '杨浦区', '310100', '3', 'YANGPU'),

('42', '420000', '湖北省', '0', '1', 'HUBEI'),
('4201', '420100', '武汉市', '420000', '2', 'WUHAN'),
('420106', '420106', '武昌区', '420100', '3', 'WUCHANG'),
('420111', '420111', '洪山区', '420100', '3', 'HONGSHAN'),
('4205', '420500', '宜昌市', '420000', '2', 'YICHANG'),
('420502', '420502', '西陵区', '420500', '3', 'XILING'),

('44', '440000', '广东省', '0', '1', 'GUANGDONG'),
('4401', '440100', '广州市', '440000', '2', 'GUANGZHOU'),
('440104', '440104', '越秀区', '440100', '3', 'YUEXIU'),
('440105', '440105', '海珠区', '440100', '3', 'HAIZHU'),
('440106', '440106', '天河区', '440100', '3', 'TIANHE'),
('4403', '440300', '深圳市', '440000', '2', 'SHENZHEN'),
('440304', '440304', '福田区', '440300', '3', 'FUTIAN'),
('440305', '440305', '南山区', '440300', '3', 'NANSHAN'),

('51', '510000', '四川省', '0', '1', 'SICHUAN'),
('5101', '510100', '成都市', '510000', '2', 'CHENGDU'),
('510107', '510107', '武侯区', '510100', '3', 'WUHOU'),
('510108', '510108', '成华区', '510100', '3', 'CHENGHUA'),
('5107', '510700', '绵阳市', '510000', '2', 'MIANYANG'),
('510703', '510703', '涪城区', '510700', '3', 'FUCHENG');

INSERT INTO school VALUES
('1001', '北京大学', '11', '1', '1', '10000', 'BEIJINGDAXUE', '1', '110108'),
('1002', '清华大学', '11', '1', '1', '10000', 'QINGHUADAXUE', '1', '110108'),
('1003', '北京联合大学', '11', '1', '0', '8000', 'BEIJINGLIANHEDAXUE', '2', '110105'),
('3101', '复旦大学', '31', '1', '1', '10000', 'FUDANDAXUE', '1', '310110'),
('3102', '上海交通大学', '31', '1', '1', '10000', 'SHANGHAIJIAOTONGDAXUE', '1', '310104'),
('3103', '上海商学院', '31', '1', NULL, '8000', 'SHANGHAISHANGXUEYUAN', '2', '310104'),
('4201', '武汉大学', '42', '1', '1', '10000', 'WUHANDAXUE', '1', '420106'),
('4202', '华中科技大学', '42', '1', '1', '10000', 'HUAZHONGKEJIDAXUE', '1', '420111'),
('4203', '三峡大学', '42', '1', '0', '8000', 'SANXIADAXUE', '2', '420502'),
('4204', '武汉职业技术学院', '42', '2', '0', '5000', 'WUHANZHIYEJISHUXUEYUAN', '3', '420111'),
('4401', '中山大学', '44', '1', '1', '10000', 'ZHONGSHANDAXUE', '1', '440105'),
('4402', '华南理工大学', '44', '1', '1', '10000', 'HUANANLIGONGDAXUE', '1', '440106'),
('4403', '深圳大学', '44', '1', '0', '8000', 'SHENZHENDAXUE', '2', '440305'),
('4404', '广东轻工职业技术学院', '44', '2', NULL, '5000', 'GUANGDONGQINGGONGZHIYEJISHUXUEYUAN', '3', '440105'),
('5101', '四川大学', '51', '1', '1', '10000', 'SICHUANDAXUE', '1', '510107'),
('5102', '电子科技大学', '51', '1', '1', '10000', 'DIANZIKEJIDAXUE', '1', '510108'),
('5103', '西南科技大学', '51', '1', '0', '8000', 'XINANKEJIDAXUE', '2', '510703');
